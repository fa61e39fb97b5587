// Stand-in for MobSDK's OperationCallback (not the real thing): the answer to a MobSDK call.
package com.mob;

public abstract class OperationCallback<T> {

    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
