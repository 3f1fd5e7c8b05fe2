/*
 * Holds two repositories, settings and an environment, and builds two values lazily through
 * ResolverInitializer, index 0 for the primary resolver and index 1 for a key mapping. Neither
 * value is computed before it is first requested.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class ResolverHolder {
  public final Repository repository;
  public final Settings settings;
  public final Environment environment;
  public final Repository secondaryRepository;
  public final LazyValue lazyMapping;
  public final LazyValue lazyPrimary;

  public ResolverHolder(Repository repository, Settings settings, Environment environment, Repository secondaryRepository) {
    this.repository = repository;
    this.settings = settings;
    this.environment = environment;
    this.secondaryRepository = secondaryRepository;
    this.lazyPrimary = new LazyValue(new ResolverInitializer(this, 0));
    this.lazyMapping = new LazyValue(new ResolverInitializer(this, 1));
  }

  public final PrimaryResolver getPrimary() {
    Object value = this.lazyPrimary.getValue();
    // getClass() makes a null lazy value fail right here instead of at a later use of the
    // resolver.
    value.getClass();
    return (PrimaryResolver) value;
  }

  /**
   * Looks each key up in the lazily built mapping, skips keys with no entry and adds a new IntKey
   * carrying the entry's value. The LinkedHashSet keeps the order in which keys were first added.
   */
  public final LinkedHashSet mapToSet(List list) {
    LinkedHashSet keys = new LinkedHashSet();
    for (LookupKey key : (List<LookupKey>) list) {
      IntKey entry = (IntKey) ((Map) this.lazyMapping.getValue()).get(key);
      if (entry != null) {
        keys.add(new IntKey(entry.value));
      }
    }
    return keys;
  }
}
