/*
 * Single callback taking any object; CombineQueryBackProductHelper passes its integer outcome
 * codes through it.
 */
package com.rallevex.scaffold.combine.lisenter;

public interface CombineMyListener {
    void onHandle(Object object);
}
