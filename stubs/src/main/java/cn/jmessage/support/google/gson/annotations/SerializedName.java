// Stand-in for the copy of Gson shaded inside the JMessage SDK (cn.jmessage.support, not served
// here): the field-name annotation two entities carry. com.google.gson does not read it.
package cn.jmessage.support.google.gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface SerializedName {
    String value();
}
