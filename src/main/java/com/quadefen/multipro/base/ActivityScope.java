package com.quadefen.multipro.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * 描述：Dagger 作用域
 */
@Scope
@Retention(RetentionPolicy.CLASS)
public @interface ActivityScope {
}
