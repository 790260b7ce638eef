/*
 * Maps a Kotlin class to its Java object type, so a primitive-backed KClass yields the boxed
 * wrapper class. javaObjectType pulls the underlying Class out of the KClass and hands only
 * primitive ones to boxed, which matches on the primitive's name.
 */
package reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

// Primitive classes are replaced by their wrapper classes; any other class is returned as is
@Suppress("UNCHECKED_CAST")
public fun <T : Any> KClass<T>.javaObjectType(): Class<T> {
    // Only KClass instances backed by ClassBasedDeclarationContainer are supported; any other
    // implementation throws ClassCastException here.
    val jClass = (this as ClassBasedDeclarationContainer).jClass
    if (!jClass.isPrimitive) return jClass as Class<T>
    // For Int::class, jClass is the primitive int, so boxed returns java.lang.Integer;
    // String::class was already returned by the line above.
    return boxed(jClass) as Class<T>
}

// Primitive classes are named by their keywords, so "int" maps to Integer. Any name outside
// this list is returned unchanged. Outside the KClass extension, `java` names the package, not
// KClass.java.
private fun boxed(jClass: Class<*>): Class<*> {
    val boxed: Class<*> = when (jClass.name) {
        "double" -> java.lang.Double::class.java
        "int" -> java.lang.Integer::class.java
        "byte" -> java.lang.Byte::class.java
        "char" -> java.lang.Character::class.java
        "long" -> java.lang.Long::class.java
        "void" -> java.lang.Void::class.java
        "boolean" -> java.lang.Boolean::class.java
        "float" -> java.lang.Float::class.java
        "short" -> java.lang.Short::class.java
        else -> jClass
    }
    return boxed
}
