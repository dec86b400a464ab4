/*
 * Interface for sending a message by method name and showing a title and message.
 */
package com.ralvador.flutter_lib.hybrid;

public interface IShowMessage {
    public void sendMessage(String method, boolean isTitle);

    public void onShowMessage(String title, String message);

}
