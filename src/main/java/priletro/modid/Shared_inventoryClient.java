/*
 * Client entry point that performs no setup. Inventory sharing is driven by the server-side
 * initializer.
 */
package priletro.modid;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class Shared_inventoryClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
	}
}
