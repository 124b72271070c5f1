/*
 * Starts the application either inside this JVM (main) or in a child JVM built from a Config
 * (runNewInstance). runNewInstance relaunches this same class with the current java binary and
 * classpath, turning each Config flag into a JVM option, so the child's main reads the skipSplash
 * property to choose how to open the main frame.
 */
package zabi.uniud.cggwrapper.launch;

import com.zenvalix.ZenvaLixFrame;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

import zabi.uniud.cggwrapper.Config;

public class AppLaunch {

	public static void main(String[] args) {
		try {
			// The property is absent unless runNewInstance added it, so comparing from the literal
			// side also covers null.
			if ("true".equals(System.getProperty("skipSplash"))) {
				ZenvaLixFrame frame = new ZenvaLixFrame();
				frame.setExtendedState(frame.MAXIMIZED_BOTH);
				frame.setVisible(true);
			} else {
				ZenvaLixFrame.main(args);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			JOptionPane.showMessageDialog(null, t.getMessage(), "Error launching", JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
	}
	
	public static void runNewInstance(Config cf, String[] args) {
		String javaHome = System.getProperty("java.home");  
		
		String javaBin = 
				javaHome +
				File.separator + "bin" +
				File.separator + "java";
				
		String classpath = System.getProperty("java.class.path");
		
		String className = AppLaunch.class.getName();
		
		List<String> command = new LinkedList<String>();
		command.add(javaBin);
		
		if (cf.useAA)
			command.add("-Dawt.useSystemAAFontSettings=on");
		if (cf.useGL)
			command.add("-Dsun.java2d.opengl=True");
		// cf.splash holds the "skip splash" checkbox, so true here means the splash is skipped.
		if (cf.splash)
			command.add("-DskipSplash=true");

		// XStream needs these on Java 17 to write the stored bounds when a schema is saved.
		command.add("--add-opens");
		command.add("java.desktop/java.awt=ALL-UNNAMED");
		command.add("--add-opens");
		command.add("java.desktop/java.awt.geom=ALL-UNNAMED");

		command.add("-cp");
		command.add(classpath);
		// JVM options must come before -cp and the class name; everything after the class name
		// becomes the child's main arguments.
		command.add(className);
		
		for (String arg : args)
			command.add(arg);
		
		ProcessBuilder builder = new ProcessBuilder(command);
		
		try {
			// inheritIO shares this console with the child, and waitFor blocks the caller until
			// the child exits; its exit code is not checked.
			Process process = builder.inheritIO().start();
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(0xFB);
		} 
	}

}
