// Stand-in for Architectury API 9's RegistrySupplier; not its code.
package dev.architectury.registry.registries;

import java.util.function.Supplier;

public interface RegistrySupplier<T> extends Supplier<T> {
}
