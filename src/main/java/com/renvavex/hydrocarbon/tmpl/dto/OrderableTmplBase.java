/*
 * Adds a Long order to TmplBase, written to JSON as a string.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;

public class OrderableTmplBase extends TmplBase {
	@JSONField(serializeUsing = ToStringSerializer.class)
  private Long order;

  public Long getOrder() {
    return order;
  }

  /**
   * Widens an Integer to Long, so 5 becomes 5L, and null stays null.
   */
  public void setOrder(Integer order) {
    this.order = order==null?null:order.longValue();
  }

  public void setOrder(Long order) {
    this.order = order;
  }
}
