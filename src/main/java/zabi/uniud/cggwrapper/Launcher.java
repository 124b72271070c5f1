package zabi.uniud.cggwrapper;

import zabi.uniud.cggwrapper.launch.AppLaunch;
import zabi.uniud.cggwrapper.ui.ConfiguratorMode;

/**
 * 
 * Launcher class
 * Checks for config file or System preference then starts the app with provided configuration.
 * If no settings are found, start the configurator.
 * 
 */
public class Launcher {

	public static void main(String[] args) {
		System.out.format("-- ZenvaLix Wrapper --\n\nCGG by:\t\t%s (%s)\n"
				+ "Wrapper by:\tAlex Doe (mailto:alex.doe@mail.example)\n",
				"Jane Roe", "http://203.0.113.7/janeroe/index.php/projects/cgg");
		
		// "--reset" anywhere in args clears the stored config and opens the configurator. All args
		// are still passed on to the app.
		for (String arg : args) {
			if (arg.equals("--reset")) {
				ConfiguratorMode.resetAndLoad(args); //Run the configurator and exit
				return;
			}
		}
		
		// With no readable config the configurator decides the settings. Otherwise the app starts
		// at once in a child JVM.
		Config cf = Config.getConfig();
		if (cf == null)
			ConfiguratorMode.load(args);
		else
			AppLaunch.runNewInstance(cf, args);
	}

}
