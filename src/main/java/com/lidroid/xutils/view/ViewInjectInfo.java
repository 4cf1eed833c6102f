/*
 * Key that pairs an injected value with a parent view id. Two keys are equal when parentId matches
 * and the values are both null or equal by equals.
 */
package com.lidroid.xutils.view;

public class ViewInjectInfo {
    public Object value;
    public int parentId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof ViewInjectInfo)) {
            return false;
        } else {
            ViewInjectInfo obj = (ViewInjectInfo) o;
            if (this.parentId != obj.parentId) {
                return false;
            } else if (this.value == null) {
                if (obj.value != null) {
                    return false;
                }
            } else if (!this.value.equals(obj.value)) {
                return false;
            }

            return true;
        }
    }

    @Override
    public int hashCode() {
        // Mixes the value hash with parentId, so keys that are equal under equals hash alike. For
        // example, value hash 5 and parentId 2 give 5 * 31 + 2 = 157.
        return this.value.hashCode() * 31 + this.parentId;
    }
}
