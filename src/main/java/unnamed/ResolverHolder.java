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
    ResolverInitializer primaryInitializer = new ResolverInitializer(this, 0);
    LazyValue primaryValue = new LazyValue(primaryInitializer);
    this.lazyPrimary = primaryValue;
    ResolverInitializer mappingInitializer = new ResolverInitializer(this, 1);
    LazyValue mappingValue = new LazyValue(mappingInitializer);
    this.lazyMapping = mappingValue;
  }

  public final PrimaryResolver getPrimary() {
    Object value = this.lazyPrimary.getValue();
    value.getClass();
    return (PrimaryResolver) value;
  }

  public final LinkedHashSet mapToSet(List list) {
    LinkedHashSet linkedHashSet = new LinkedHashSet();
    for (LookupKey key : (List<LookupKey>) list) {
      IntKey entry = (IntKey) ((Map) this.lazyMapping.getValue()).get(key);
      if (entry != null) {
        linkedHashSet.add(new IntKey(entry.value));
      }
    }
    return linkedHashSet;
  }
}
