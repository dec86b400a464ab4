package android.databinding.generated.callback;

/**
 * Click listener of a layout's onClick expression: it passes the click to the binding with the
 * source id of the view that was clicked.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final OnSourceClickListener mSourceListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceListener = null;
        mSourceId = sourceId;
    }

    public OnClickListener(OnSourceClickListener listener, int sourceId) {
        mListener = null;
        mSourceListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        if (mListener != null) {
            mListener._internalCallbackOnClick(mSourceId , callbackArg_0);
        } else {
            mSourceListener._internalCallbackOnSourceClick(mSourceId , callbackArg_0);
        }
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }

    public interface OnSourceClickListener {
        void _internalCallbackOnSourceClick(int sourceId , android.view.View callbackArg_0);
    }
}
