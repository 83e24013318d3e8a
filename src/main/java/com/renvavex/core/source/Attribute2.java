/*
 * A serializable record attribute that joins the base and carbon attribute contracts and adds an
 * item code.
 */
package com.renvavex.core.source;

import com.renvavex.carbon.common.FGSerializable;
import com.renvavex.carbon.record.FGAttribute;

public interface Attribute2 extends FGAttribute, BaseAttribute, FGSerializable {

	String getItemCode();

}
