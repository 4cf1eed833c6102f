/*
 * Field annotation kept at runtime that names a resource id together with its ResType, both read
 * by reflection on the annotated field.
 */
package com.lidroid.xutils.view.annotation;

import com.lidroid.xutils.view.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResInject {
    /**
     * 需要加载的资源id
     */
    int id();

    /**
     * 资源类型
     */
    ResType type();
}
