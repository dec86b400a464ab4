package com.ralvador.news.fragment;

import android.os.Bundle;

import com.ralvador.news.entity.ProfileUser;

/**
 * The "published" page of a user's profile: the timeline of the user's own posts. It is the
 * timeline page of {@link PersonalNewsFragment}, created with its own arguments.
 */
public class PersonalPublishFragment extends PersonalNewsFragment {

    public static PersonalPublishFragment newInstance(ProfileUser profileUser, String type, String msgRefer) {
        PersonalPublishFragment fragment = new PersonalPublishFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ProfileUser", profileUser);
        bundle.putString("type", type);
        bundle.putString("msg_refer", msgRefer);
        fragment.setArguments(bundle);
        return fragment;
    }
}
