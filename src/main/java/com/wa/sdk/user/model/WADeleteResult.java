/*
 * A WAResult subtype with no fields or methods of its own.
 */
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

public class WADeleteResult extends WAResult {
}
