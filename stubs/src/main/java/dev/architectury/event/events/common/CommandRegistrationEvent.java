// Stand-in for Architectury API 9's CommandRegistrationEvent; not its code.
package dev.architectury.event.events.common;

import com.mojang.brigadier.CommandDispatcher;

import dev.architectury.event.Event;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

public interface CommandRegistrationEvent {
    Event<CommandRegistrationEvent> EVENT = new Event<>(listeners -> (dispatcher, registry, selection) ->
            listeners.forEach(l -> l.register(dispatcher, registry, selection)));

    void register(CommandDispatcher<class_2168> dispatcher, class_7157 registry, class_2170.class_5364 selection);
}
