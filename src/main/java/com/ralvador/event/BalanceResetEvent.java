package com.ralvador.event;

/** Posted when the betting balance was reset. */
public class BalanceResetEvent {
}
