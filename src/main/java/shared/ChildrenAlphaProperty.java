/*
 * Lets an animator drive one alpha value across every direct child of a ViewGroup: set stores the
 * value in a view tag and applies it to each child, and get reads that tag back.
 */
package shared;

import android.util.Property;
import android.view.ViewGroup;

import com.tevapharm.tevameetings.R;

/** An implementation of {@link Property} to animate view's children alpha. */
public final class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
  public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

  private ChildrenAlphaProperty(String name) {
    super(Float.class, name);
  }

  @Override
  public Float get(ViewGroup object) {
    Float tag = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
    if (tag != null) {
      return tag;
    }
    // With no tag stored yet, children count as fully opaque, so an animation starts from 1.
    return 1.0F;
  }

  @Override
  public void set(ViewGroup object, Float value) {
    float alpha = value;
    object.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);

    int count = object.getChildCount();
    for (int i = 0; i < count; i++) {
      object.getChildAt(i).setAlpha(alpha);
    }
  }
}
