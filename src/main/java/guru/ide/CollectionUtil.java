/*
 * Null-tolerant helpers and stream collectors for collections. Null and empty inputs are treated
 * alike, synchronized wrappers are built over fresh lists and sets, and the collectors produce
 * mutable or comparator-sorted targets.
 */
package guru.ide;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CollectionUtil {

  public static <T> boolean isNullOrEmpty(@Nullable final Collection<T> collection) {
    return collection == null || collection.isEmpty();
  }

  @NotNull
  public static <T> Stream<T> emptyIfNull(@Nullable final Collection<T> collection) {
    // A null collection yields an empty stream instead of throwing, so callers can chain stream
    // operations unconditionally.
    return collection == null
        ? Stream.empty()
        : collection.stream();
  }

  @NotNull
  public static <T> List<T> syncList() {
    return Collections.synchronizedList(new ArrayList<>());
  }

  @NotNull
  private static <T> Set<T> syncSet() {
    return Collections.synchronizedSet(new HashSet<>());
  }

  @NotNull
  public static <T> Collector<@NotNull T, ?, List<@NotNull T>> toMutableList() {
    return Collectors.toCollection(ArrayList::new);
  }

  @NotNull
  public static <T> Collector<@NotNull T, ?, LinkedList<@NotNull T>> toMutableLinkedList() {
    return Collectors.toCollection(LinkedList::new);
  }

  @NotNull
  public static <T> Collector<@NotNull T, ?, Set<@NotNull T>> toSortedSet(@NotNull final Comparator<? super T> comparator) {
    // The TreeSet both orders and de-duplicates by the comparator, so elements that compare as
    // equal keep only the first one added. For example, a case-insensitive comparator over "a"
    // then "A" keeps just "a".
    return Collectors.toCollection(() -> new TreeSet<>(comparator));
  }

  @Nullable
  public static <T> T firstOrNull(@Nullable final Collection<T> collection) {
    // Null and empty both give null; otherwise the result is the first element in the collection's
    // iteration order.
    return CollectionUtil.isNullOrEmpty(collection)
        ? null
        : collection.iterator().next();
  }

  private CollectionUtil() {
    throw new UnsupportedOperationException(
        "This is a utility class and cannot be instantiated");
  }
}
