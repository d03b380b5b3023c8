package com.ixnomex.presenter.model;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of every data model. Serializable, so models travel between screens and into saved state.
 */
public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Copies the field values of src into this object: the non-static fields declared in each class
     * from this class up to BaseModel that src is also an instance of. A null src changes nothing.
     * List fields get a new list, so editing the copy leaves the lists of src alone.
     */
    public void copy(Object src) {
        if (src == null) {
            return;
        }
        for (Class<?> cls = getClass(); cls != null && cls != BaseModel.class; cls = cls.getSuperclass()) {
            if (!cls.isInstance(src)) {
                continue;
            }
            for (Field field : cls.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(src);
                    if (value instanceof List) {
                        value = new ArrayList<>((List<?>) value);
                    }
                    field.set(this, value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
