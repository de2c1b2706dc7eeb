// Stands in for the B4A runtime (anywheresoftware.b4a), which no registry serves: text to speech through
// Android's TextToSpeech.
package anywheresoftware.b4a.obejcts;

import android.speech.tts.TextToSpeech;

import anywheresoftware.b4a.BA;

public class TTS {
	private TextToSpeech tts;

	public void Initialize(BA ba, String eventName) {
		tts = new TextToSpeech(ba.context, null);
	}

	public boolean IsInitialized() {
		return tts != null;
	}

	public void Speak(String text, boolean clearQueue) {
		tts.speak(text, clearQueue ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, null);
	}

	public void Release() {
		tts.shutdown();
		tts = null;
	}
}
