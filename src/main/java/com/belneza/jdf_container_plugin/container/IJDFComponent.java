/*
 * A container component; its one method, init, receives a Context.
 */
package com.belneza.jdf_container_plugin.container;

import android.content.Context;

/**
 * 容器组件：注册到JDFContainer时以容器持有的上下文初始化
 */
public interface IJDFComponent {
    void init(Context context);
}
