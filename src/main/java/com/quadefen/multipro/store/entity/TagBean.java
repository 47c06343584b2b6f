/*
 * Pairs an evaluation tag value with its comment count.
 */
package com.quadefen.multipro.store.entity;

public class TagBean {
	public int evaluateStore;//评价标签
	public int count;//评论数量
}
