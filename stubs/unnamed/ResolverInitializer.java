package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.functions.Function0;

// Stand-in for ResolverHolder's two lazy initializers: 0 the graph, 1 the surface to stream id map.
public final class ResolverInitializer implements Function0<Object> {
    private final ResolverHolder holder;
    private final int kind;

    public ResolverInitializer(ResolverHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (this.kind == 0) {
            return this.holder.repository.get();
        }
        Map<Object, IntKey> streamIds = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) this.holder.secondaryRepository.get()).entrySet()) {
            IntKey id = this.holder.getPrimary().streamIdFor(entry.getKey());
            if (id != null) {
                streamIds.put(entry.getValue(), id);
            }
        }
        return Collections.unmodifiableMap(streamIds);
    }
}
