/*
 * Empty Serializable base type, so subclasses become serializable without each declaring the
 * interface.
 */
package com.qualeria.culturalShanghai.base;

import java.io.Serializable;

public class BaseBean implements Serializable {

}
