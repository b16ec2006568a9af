// Stand-in for the data binding runtime (androidx.databinding), which no registry here serves: the
// base of the hand-written binding classes. Bindings run at once instead of on the next frame.
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {
    static final Map<View, ViewDataBinding> BOUND = new WeakHashMap<>();
    private final View mRoot;
    private LifecycleOwner mLifecycleOwner;
    private final Map<LiveData<?>, Observer<Object>> mObserved = new HashMap<>();
    private boolean mExecuting;
    private boolean mPending;

    protected ViewDataBinding(View root) {
        mRoot = root;
        BOUND.put(root, this);
    }

    public View getRoot() {
        return mRoot;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** LiveData read by the bindings is observed with this owner, and each change rebinds. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        for (Map.Entry<LiveData<?>, Observer<Object>> e : mObserved.entrySet()) {
            e.getKey().removeObserver(e.getValue());
        }
        mObserved.clear();
        mLifecycleOwner = owner;
        requestRebind();
    }

    /**
     * This always reruns executeBindings, while the library runs pending bindings only when some
     * are marked dirty.
     */
    public void executePendingBindings() {
        requestRebind();
    }

    protected void requestRebind() {
        if (mExecuting) {
            mPending = true;
            return;
        }
        mExecuting = true;
        try {
            do {
                mPending = false;
                executeBindings();
            } while (mPending);
        } finally {
            mExecuting = false;
        }
    }

    protected abstract void executeBindings();

    @SuppressWarnings("unchecked")
    protected <T> T read(LiveData<T> data) {
        if (data == null) {
            return null;
        }
        if (mLifecycleOwner != null && !mObserved.containsKey(data)) {
            Observer<Object> observer = value -> requestRebind();
            mObserved.put(data, observer);
            ((LiveData<Object>) data).observe(mLifecycleOwner, observer);
        }
        return data.getValue();
    }
}
