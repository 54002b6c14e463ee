/*
 * Backs the proxy client. Every interface call is queued as an ApiCall on the manager's taskQueue
 * and returns null, so calls made before and after the real client loads go through the same
 * queue. Pay and login calls repeated within one second are dropped before they are queued.
 */
package com.vivo.unionsdk.dynamic.loader;

import com.vivo.unionsdk.dynamic.loader.call.ApiCall;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class ClientProxyHandler implements InvocationHandler
{
    final SdkInitManager manager;

    ClientProxyHandler(SdkInitManager manager)
    {
        this.manager = manager;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
    {
        // Only names listed in singleCallApis go through the interceptor. It is keyed on the full
        // generic signature, so overloads are counted separately.
        if (manager.singleCallApis.contains(method.getName())) {
            if (DoubleCallInterceptor.intercept(method.toGenericString())) {
                LOG.e("SdkInitManager", "[Client]Ignored! invoke sdk api more than once in 1S : "
                        + method.toGenericString());
                return null;
            }
        }

        LOG.d("SdkInitManager", "[Client]enqueue sdk api : "
                + method.toGenericString() + ", is dynamic = " + Helpers.isDynamicEnv());
        manager.taskQueue.enqueue(new ApiCall(method, args));
        if (manager.client == null) {
            LOG.w("SdkInitManager", "[Client]Delay invoke sdk api because sdk is being init : "
                    + method.toGenericString());
        }
        return null;
    }
}
