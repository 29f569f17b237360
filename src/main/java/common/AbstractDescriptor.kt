package common

import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.BaseDescriptor

/**
 * Declares no members beyond those inherited from BaseDescriptor.
 */
internal abstract class AbstractDescriptor : BaseDescriptor()
