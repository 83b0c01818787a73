/*
 * Chooses and wires the Unit subclass for a UnitInfo based on its application type. Device and
 * admin services get a BlockingHttpClient that wraps the given client, while recipients, alert and
 * unit services use the given client directly. Switchy and SmartBase units also get a weather
 * service that caches in the given file.
 */
package com.zalsavo.link.unit;

import com.zalsavo.link.client.BasicClient;
import com.zalsavo.link.client.BlockingHttpClient;
import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.services.AdminService;
import com.zalsavo.link.services.AlertService;
import com.zalsavo.link.services.PB1Service;
import com.zalsavo.link.services.RecipientsService;
import com.zalsavo.link.services.SwitchyService;
import com.zalsavo.link.services.UnitService;
import com.zalsavo.link.services.WeatherForecastService;
import com.zalsavo.link.weather.CacheManager;
import com.zalsavo.link.weather.FileCacheStorage;

import java.io.File;

public class UnitFactory {

	/**
	 * The flag is ignored; this behaves the same as the no-argument constructor.
	 */
	@Deprecated
	public UnitFactory(boolean useMockedServices) {
	}

	public UnitFactory() {
	}

	public synchronized Unit createUnit(BasicClient basicClient, UnitInfo unitInfo, File weatherCacheFile) {
		if (unitInfo == null) {
			throw new IllegalArgumentException("unitInfo have to be specified!");
		}

		Unit unit = null;

		// The unit id is read once and given to every id-based service so that all of them target
		// the same unit.
		Integer unitId = unitInfo.getUnitId();

		BlockingHttpClient client = new BlockingHttpClient(basicClient);

		// Switchy and SmartBase share one wiring path, and any other type, such as a new enum
		// constant, reaches the default and throws.
		switch (unitInfo.getApplicationType()) {
		case DefaLinkSwitchy:
		case DefaLinkSmartBase:
			// The cache is given 15 * 60 = 900 as its second argument, and every call creates a
			// new CacheManager for the given file.
			unit = new SwitchyUnit(new SwitchyService(client, unitId), new RecipientsService(basicClient, unitId),
					new AlertService(basicClient, unitId), new UnitService(basicClient, unitInfo),
					new WeatherForecastService(new CacheManager(new FileCacheStorage(weatherCacheFile), 15 * 60)),
					new AdminService(client, unitId));

			break;
		case DEFA_PB1:
			unit = new PB1Unit(new PB1Service(client, unitId), new RecipientsService(basicClient, unitId),
					new AlertService(basicClient, unitId), new UnitService(basicClient, unitInfo), new AdminService(
							client, unitId));

			break;
		default:
			throw new IllegalArgumentException("Unsupported unit id");
		}

		return unit;
	}
}
