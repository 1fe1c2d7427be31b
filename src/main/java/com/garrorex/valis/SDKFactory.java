/*
 * Lazily creates and caches one EgsdkProvider, the provider behind every MainActivity call.
 */
package com.garrorex.valis;

import com.garrorex.valis.sdk.EgsdkProvider;

public class SDKFactory{
    public static SDKProvider Instance;

    public static SDKProvider GetInstance(){
        if(Instance == null)
            Instance = new EgsdkProvider();


        return Instance;
    }
}
