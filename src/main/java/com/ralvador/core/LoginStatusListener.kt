package com.ralvador.core

/** Told when the user signs in or out (see [AccountManager.setLoginStatusListener]). */
interface LoginStatusListener : AccountManager.OnLoginStatusChangeListener
