/*
 * Has no members beyond the raw WAResult it extends; getData returns Object.
 */
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

public class WAInviteResult extends WAResult {
}
