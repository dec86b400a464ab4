/*
 * Closure handed to the aspect around RaceVideoFragment.onCreateView; running it continues into
 * the fragment's own view-building body.
 */
package com.ralvador.race;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RaceVideoFragment$AjcClosure1 extends AroundClosure {
    public RaceVideoFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads state, not args, so the slot order of fragment, inflater, container, bundle and
        // join point must match the array built in onCreateView.
        return RaceVideoFragment.onCreateView_aroundBody0((RaceVideoFragment) this.state[0], (LayoutInflater) this.state[1], (ViewGroup) this.state[2], (Bundle) this.state[3], (JoinPoint) this.state[4]);
    }
}
