/*
 * Holds a JDFSpModule given at construction and registers it with JDFContainer under the
 * JDSharedPreferences key when onRegister is called. JDFLoginChannelHandler later looks up the
 * storage component under that key.
 */
package com.belneza.jdf_container_plugin;

import com.belneza.jdf_container_plugin.components.sharedpreferences.impl.JDFSpModule;
import com.belneza.jdf_container_plugin.container.IJDFContainerLifeCycle;
import com.belneza.jdf_container_plugin.container.JDFComponentConfig;
import com.belneza.jdf_container_plugin.container.JDFContainer;

/**
 * 容器初始化时注册存储组件
 */
public class JDFSpModuleComponent implements IJDFContainerLifeCycle {
    private final JDFSpModule spModule;

    public JDFSpModuleComponent(JDFSpModule spModule) {
        this.spModule = spModule;
    }

    @Override
    public void onRegister() {
        // Registration happens only in this callback, so lookups made before it cannot see this
        // module.
        JDFContainer.registerComponent(JDFComponentConfig.JDSharedPreferences, spModule);
    }
}
