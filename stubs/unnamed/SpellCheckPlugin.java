package unnamed;

import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// Stand-in for Flutter's SpellCheckPlugin: one check at a time through a TextServicesManager spell checker session,
// answered as spans of startIndex, endIndex (inclusive) and non-empty suggestions.
public final class SpellCheckPlugin implements SpellCheckerSession.SpellCheckerSessionListener {
    private final TextServicesManager manager;
    /**
     * Once opened, the session stays open in this stub, unlike Flutter's SpellCheckPlugin, whose
     * destroy method closes the session and detaches the plugin from its channel.
     */
    private SpellCheckerSession session;
    private MethodResult pending;

    public SpellCheckPlugin(TextServicesManager manager, ChannelDispatcher channel) {
        this.manager = manager;
        channel.setDelegate(this);
    }

    public void initiateSpellCheck(String locale, String text, MethodResult result) {
        if (pending != null) {
            result.error("error", "Previous spell check request still pending.", null);
            return;
        }
        if (session == null) {
            session = manager.newSpellCheckerSession(null, Locale.forLanguageTag(locale.replace('_', '-')), this, true);
        }
        if (session == null) {
            throw new IllegalStateException("No spell checker is available.");
        }
        pending = result;
        session.getSentenceSuggestions(new TextInfo[] {new TextInfo(text)}, 5);
    }

    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
    }

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        List<Map<String, Object>> spans = new ArrayList<>();
        SentenceSuggestionsInfo sentence = results.length > 0 ? results[0] : null;
        for (int i = 0; sentence != null && i < sentence.getSuggestionsCount(); i++) {
            SuggestionsInfo info = sentence.getSuggestionsInfoAt(i);
            List<String> suggestions = new ArrayList<>();
            for (int j = 0; j < info.getSuggestionsCount(); j++) {
                if (!info.getSuggestionAt(j).isEmpty()) {
                    suggestions.add(info.getSuggestionAt(j));
                }
            }
            if (!suggestions.isEmpty()) {
                Map<String, Object> span = new HashMap<>();
                span.put("startIndex", sentence.getOffsetAt(i));
                span.put("endIndex", sentence.getOffsetAt(i) + sentence.getLengthAt(i) - 1);
                span.put("suggestions", suggestions);
                spans.add(span);
            }
        }
        MethodResult result = pending;
        pending = null;
        result.success(spans);
    }
}
