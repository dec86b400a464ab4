// Stand-in for RxGalleryFinal's RxBusResultDisposable (cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable); the library is not served.
package cn.finalteam.rxgalleryfinal.rxbus;

/** Receives the gallery's result event. */
public abstract class RxBusResultDisposable<T> {
    protected abstract void onEvent(T event) throws Exception;

    /** Hands the event on; a failure of the receiver is reported and dropped. */
    public void deliver(T event) {
        try {
            onEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
