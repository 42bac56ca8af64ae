/*
 * Holds a lazily created shared instance and a create method that hands a component back for one
 * recognised name only.
 */
package com.belneza.jdf_container_plugin.container;

public class ComponentFactory<T> {
    private volatile  static ComponentFactory instance;

    public ComponentFactory(){}

    /**
     * Double-checked locking on the volatile field creates a single shared instance, though the
     * public constructor still lets callers make others.
     */
    public static <T> ComponentFactory getInstance(){
        if(instance == null){
            synchronized (ComponentFactory.class){
                if(instance == null){
                    instance = new ComponentFactory<>();
                }
            }
        }
        return instance;
    }

    /**
     * Only the HttpModule name returns the given object; the ImageLoaderModule branch is empty, so
     * that name and any other yield null.
     */
    public <T> IJDFComponent create(String name, IJDFComponent object){
        if(name.equals("com.belneza.jdf_container_plugin.component.HttpModule")){
            return object;
        }else if(name.equals("com.belneza.jdf_container_plugin.component.ImageLoaderModule")){

        }

        return null;
    }
}
