/*
 * Defines an action built from ActionProperties that also implements PreferredColorSpace.
 */
package com.pspdfkit.framework

import o.PreferredColorSpace

class PropertiesHolder(properties: ActionProperties) : BaseAction(properties), PreferredColorSpace
