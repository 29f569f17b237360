/*
 * Declares no members; it builds a BaseAction from ActionProperties and marks it an
 * ActionContract.
 */
package com.pspdfkit.framework

import shared.ActionContract

class PropertiesDecodeFormat(properties: ActionProperties) : BaseAction(properties), ActionContract
