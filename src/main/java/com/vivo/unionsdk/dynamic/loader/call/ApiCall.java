package com.vivo.unionsdk.dynamic.loader.call;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.lang.reflect.Method;

/**
 * One recorded client call; as a task it runs on the target the queue gave it.
 */
public class ApiCall extends SafetyTask
{
    final Method method;
    final Object[] args;
    /**
     * Must be set before the task runs; doTask invokes the method on it.
     */
    Object target;

    public ApiCall(Method method, Object[] args)
    {
        this.method = method;
        this.args = args;
    }

    public void invoke(Object target)
    {
        try {
            // Any failure, including an exception thrown by the method, is logged and swallowed.
            // The return value is dropped.
            method.invoke(target, args);
        } catch (Exception e) {
            LOG.e("ApiCall", "invoke failed: " + method.getName(), e);
        }
    }

    @Override
    public void doTask()
    {
        invoke(target);
    }
}
