/*
 * Holds one motion keyframe's attributes read from XML. load walks the styled attributes present
 * in the layout, maps each one to a small case number through the static lookup table, and stores
 * the value on this object or on its base fields. Float fields start as NaN and the target starts
 * at -1, so anything the XML leaves out keeps that starting value. copyFrom and copy duplicate
 * every field, so one parsed keyframe can be cloned without parsing it again.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import androidx.constraintlayout.motion.widget.MotionLayout;

import java.util.HashMap;

public class MotionAttributes extends MotionKeyBase
{
    String motionEasing;
    /**
     * Stays -1 until load reads a motionTarget attribute.
     */
    int motionTarget;
    int framePosition;
    float percentWidth;
    float percentHeight;
    float percentX;
    float percentY;
    float rotation;
    float elevation;
    int visibility;

    private float translationZ;
    private float alpha;

    public MotionAttributes() {
        motionEasing = null;
        motionTarget = -1;
        framePosition = 0;
        // NaN stays in place when the XML omits the attribute, because getFloat is given the
        // current value as its default.
        percentWidth = Float.NaN;
        percentHeight = Float.NaN;
        percentX = Float.NaN;
        percentY = Float.NaN;
        rotation = Float.NaN;
        elevation = Float.NaN;
        visibility = 0;
        translationZ = Float.NaN;
        alpha = Float.NaN;
        // Tags this key with type 2 in the base class field.
        keyType = 2;
    }

    @Override
    public final void load(final Context context, final AttributeSet set) {
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, R.styleable.MotionAttributes);
        // getIndexCount covers only attributes actually set in the XML, so absent ones are never
        // visited.
        for (int indexCount = obtainStyledAttributes.getIndexCount(), i = 0; i < indexCount; ++i) {
            final int index = obtainStyledAttributes.getIndex(i);
            // An unmapped index reads back as 0 from the SparseIntArray and falls into the default
            // case, where nothing is stored.
            switch (MotionAttributes.AttributeIds.attributeMap.get(index)) {
                case 1: {
                    // In edit mode the resource id is tried first. getResourceId returns the
                    // current targetId when the value is not a resource, and if that is still -1
                    // the raw string becomes the target tag.
                    if (MotionLayout.IS_IN_EDIT_MODE) {
                        this.targetId = obtainStyledAttributes.getResourceId(index, this.targetId);
                        if (this.targetId == -1) {
                            this.targetTag = obtainStyledAttributes.getString(index);
                            break;
                        }
                        break;
                    }
                    else {
                        // Outside edit mode, type 3 is TypedValue.TYPE_STRING, so a plain string
                        // becomes the tag and any other value is read as a resource id.
                        if (obtainStyledAttributes.peekValue(index).type == 3) {
                            this.targetTag = obtainStyledAttributes.getString(index);
                            break;
                        }
                        this.targetId = obtainStyledAttributes.getResourceId(index, this.targetId);
                        break;
                    }
                }
                case 2: {
                    this.keyFramePosition = obtainStyledAttributes.getInt(index, this.keyFramePosition);
                    break;
                }
                case 3: {
                    if (obtainStyledAttributes.peekValue(index).type == 3) {
                        this.motionEasing = obtainStyledAttributes.getString(index);
                        break;
                    }
                    // A non-string value is an integer index into EasingCurves.NAMES; it must lie
                    // within that array, or an ArrayIndexOutOfBoundsException is thrown.
                    this.motionEasing = EasingCurves.NAMES[obtainStyledAttributes.getInteger(index, 0)];
                    break;
                }
                case 4: {
                    this.curveFit = obtainStyledAttributes.getInteger(index, this.curveFit);
                    break;
                }
                case 5: {
                    this.framePosition = obtainStyledAttributes.getInt(index, this.framePosition);
                    break;
                }
                case 6: {
                    this.percentX = obtainStyledAttributes.getFloat(index, this.percentX);
                    break;
                }
                case 7: {
                    this.percentY = obtainStyledAttributes.getFloat(index, this.percentY);
                    break;
                }
                case 8: {
                    // One value sets both width and height.
                    this.percentWidth = (this.percentHeight = obtainStyledAttributes.getFloat(index, this.percentHeight));
                    break;
                }
                case 9: {
                    this.visibility = obtainStyledAttributes.getInt(index, this.visibility);
                    break;
                }
                case 10: {
                    // Read as a plain int, not as a resource id.
                    this.motionTarget = obtainStyledAttributes.getInt(index, this.motionTarget);
                    break;
                }
                case 11: {
                    this.percentWidth = obtainStyledAttributes.getFloat(index, this.percentWidth);
                    break;
                }
                case 12: {
                    this.percentHeight = obtainStyledAttributes.getFloat(index, this.percentHeight);
                    break;
                }
                default: {
                    MotionAttributes.AttributeIds.attributeMap.get(index);
                    break;
                }
            }
        }
    }

    @Override
    public final MotionKey copyFrom(final MotionKey source) {
        super.copyFrom(source);
        // The cast runs after super.copyFrom, so a source of another MotionKey type throws
        // ClassCastException after the base fields have already been overwritten.
        final MotionAttributes motionAttributes = (MotionAttributes)source;
        this.motionEasing = motionAttributes.motionEasing;
        this.motionTarget = motionAttributes.motionTarget;
        this.framePosition = motionAttributes.framePosition;
        this.percentWidth = motionAttributes.percentWidth;
        this.percentHeight = motionAttributes.percentHeight;
        this.percentX = motionAttributes.percentX;
        this.percentY = motionAttributes.percentY;
        this.rotation = motionAttributes.rotation;
        this.elevation = motionAttributes.elevation;
        this.visibility = motionAttributes.visibility;
        this.translationZ = motionAttributes.translationZ;
        this.alpha = motionAttributes.alpha;
        // Returns this so that copy and clone can chain the call on a fresh instance.
        return this;
    }

    @Override
    public final MotionKey copy() {
        return new MotionAttributes().copyFrom(this);
    }

    @Override
    public final void addValues(final HashMap<String, AttributeCurve> hashMap) {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Builds a fresh instance instead of calling Object.clone, so CloneNotSupportedException
        // is never actually thrown here.
        return new MotionAttributes().copyFrom(this);
    }

    /**
     * Maps styleable indices to the case numbers used by load. sizePercent and the separate width
     * and height attributes each have an entry, and sizePercent sets both sizes at once.
     */
    static final class AttributeIds {
        private static SparseIntArray attributeMap;

        static {
            (AttributeIds.attributeMap = new SparseIntArray()).append(R.styleable.MotionAttributes_target, 1);
            AttributeIds.attributeMap.append(R.styleable.MotionAttributes_keyFramePosition, 2);
            AttributeIds.attributeMap.append(R.styleable.MotionAttributes_motionEasing, 3);
            AttributeIds.attributeMap.append(R.styleable.MotionAttributes_curveFit, 4);
            AttributeIds.attributeMap.append(R.styleable.MotionAttributes_framePosition, 5);
            AttributeIds.attributeMap.append(R.styleable.MotionAttributes_percentX, 6);
            AttributeIds.attributeMap.append(R.styleable.MotionAttributes_percentY, 7);
            AttributeIds.attributeMap.append(R.styleable.MotionAttributes_visibility, 9);
            AttributeIds.attributeMap.append(R.styleable.MotionAttributes_sizePercent, 8);
            AttributeIds.attributeMap.append(R.styleable.MotionAttributes_percentWidth, 11);
            AttributeIds.attributeMap.append(R.styleable.MotionAttributes_percentHeight, 12);
            AttributeIds.attributeMap.append(R.styleable.MotionAttributes_motionTarget, 10);
        }
    }
}
