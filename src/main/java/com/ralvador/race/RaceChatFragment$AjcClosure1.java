/*
 * Puts RaceChatFragment.onCreateView's arguments into an AroundClosure so the around advice can
 * continue. run ignores its own args, casts the five stored state slots back to their types and
 * calls onCreateView_aroundBody0.
 */
package com.ralvador.race;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RaceChatFragment$AjcClosure1
  extends AroundClosure
{
  public RaceChatFragment$AjcClosure1(Object[] state)
  {
    super(state);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    return RaceChatFragment.onCreateView_aroundBody0((RaceChatFragment)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint)state[4]);
  }
}
