package com.ralvador.news.openim;

/** Sets up how the chat shows the user's and the service account's profiles. */
public class UserProfileSampleHelper {

    /**
     * The chat shows the avatars LoginSampleHelper keeps (avatar, serverAvatar); this IM SDK
     * stand-in has no profile callback to register them with, so nothing more is set up here.
     */
    public static void initProfileCallback() {
    }
}
