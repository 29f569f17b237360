/*
 * PropertyHolder is a BaseAction built from ActionProperties and tagged with PropertyHolderMarker.
 */
package com.pspdfkit.framework

import common.PropertyHolderMarker

public class PropertyHolder(properties: ActionProperties) : BaseAction(properties), PropertyHolderMarker
