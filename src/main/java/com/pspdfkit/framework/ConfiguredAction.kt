/*
 * A BaseAction built from given properties that also implements Rewindable and adds no members.
 */
package com.pspdfkit.framework

import shared.Rewindable

internal class ConfiguredAction(properties: ActionProperties) : BaseAction(properties),
    Rewindable
