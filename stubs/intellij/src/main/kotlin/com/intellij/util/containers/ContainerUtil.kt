// Stand-in of the IntelliJ Platform API: copies a collection into an array of the given type.
@file:Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")

package com.intellij.util.containers

fun <T> Collection<T>.toArray(arr: Array<T>): Array<T> = (this as java.util.Collection<T>).toArray(arr)
