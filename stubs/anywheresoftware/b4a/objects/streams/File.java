// Stands in for the B4A runtime (anywheresoftware.b4a), which no registry serves: files, with lists kept
// one item a line.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

/**
 * Reads a file into a List with one item per line, and writes each item's string plus a newline.
 */
public class File {

	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().toString();
	}

	public static String getDirRootExternal() {
		return Environment.getExternalStorageDirectory().toString();
	}

	public static boolean Exists(String dir, String fileName) {
		return new java.io.File(dir, fileName).exists();
	}

	public static List ReadList(String dir, String fileName) throws IOException {
		List list = new List();
		list.Initialize();
		try (BufferedReader reader = new BufferedReader(new FileReader(new java.io.File(dir, fileName)))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine())
				list.Add(line);
		}
		return list;
	}

	public static void WriteList(String dir, String fileName, List list) throws IOException {
		try (Writer writer = new FileWriter(new java.io.File(dir, fileName))) {
			for (int i = 0; i < list.getSize(); i++)
				writer.write(BA.ObjectToString(list.Get(i)) + "\n");
		}
	}
}
