package com.ralvador.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The closure onCreateView hands to the fragment aspect: it runs the view setup with the state
 * packed as fragment, inflater, container, saved state, join point.
 */
public class PersonalFollowedFragment$AjcClosure1 extends AroundClosure {

    public PersonalFollowedFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return PersonalFollowedFragment.onCreateView_aroundBody0((PersonalFollowedFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
