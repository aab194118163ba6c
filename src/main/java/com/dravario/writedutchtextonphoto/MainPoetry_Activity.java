/*
 * Lets the user pick a Dutch quote in two steps inside one RecyclerView: first a list of category
 * names, then the quotes of the tapped category. The lists titles and selectedFlags are cleared
 * and refilled for each step, and a true flag marks a category row while a false flag marks a
 * quote row, which is how onItemClick tells the two screens apart. Picking a quote stores it in
 * the static selectedQuote, read back through getSelectedQuote, and finishes with RESULT_OK.
 * Backing out of the category list finishes with RESULT_CANCELED after an interstitial ad call,
 * and a colour picker writes its choice straight into FontText_Activity.gradientStartColor.
 */
package com.dravario.writedutchtextonphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.StartAppAds;

import app.adapter.ItemClickListener;
import app.adapter.SelectableTextAdapter;
import app.adapter.TextListAdapter;

import colorpicker.ColorPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as the ItemClickListener of both the category adapter and the
 * quote adapter, so every row tap on either screen arrives at onItemClick.
 */
public class MainPoetry_Activity extends AppCompatActivity implements ItemClickListener {

    private RecyclerView recyclerView;
    /**
     * Holds the category-screen adapter; onItemClick sets it to null while quotes are shown and
     * onBackPressed builds a new one.
     */
    private SelectableTextAdapter adapter;
    ImageView backButton;
    ImageView colorButton;
    ColorPickerDialog colorPicker;
    /**
     * Stays 0 until the picker reports a colour, then is 1 for the rest of this activity instance;
     * onItemClick reads it to decide whether to write the default gradient colour.
     */
    int colorPicked = 0;
    /**
     * Static, so the value outlives this activity and can be read by another class after finish;
     * it keeps the last chosen quote until cancelAndFinish empties it.
     */
    static String selectedQuote;

    private TextView titleText;

    /**
     * Row positions on the category screen are indexes into this array, and onItemClick maps index
     * 0 to 9 onto the quote arrays in this same order, so entries must not be reordered or added
     * without matching cases there.
     */
    String[] categories = {"Love", "Friendship", "Romantic", "Rain", "Sad", "Nature", "Flowers", "Festivals", "Cool", "December"};

    //Love Quotes Array
    String[] loveQuotes = {
            "Er is maar één geluk in dit leven, liefhebben en bemind worden",
            "De duisternis kan de duisternis niet verdrijven; alleen licht kan dat doen. Haat kan haat niet verdrijven; alleen liefde kan dat doen",
            "Houd van jezelf. Het is belangrijk om positief te blijven omdat schoonheid van binnenuit komt",
            "Liefde is de enige kracht die in staat is om een vijand in een vriend te veranderen",
            "Van iemand houden die diep van je houdt, geeft je kracht, terwijl je van iemand houdt die je diep moed geeft",
            "Laten we elkaar altijd met een glimlach ontmoeten, want de glimlach is het begin van liefde",
            "Het belangrijkste in de wereld is familie en liefde",
            "Ima zich Edno een gelukkig maag Tosi te obichash en bdesh obichan",
            "Heb alles lief, vertrouw een paar, doe geen kwaad",
            " Onrijpe liefde zegt: 'Ik hou van je omdat ik je nodig heb.' Rijpe liefde zegt: 'Ik heb je nodig omdat ik van je hou.'",
            "Liefde is niet iets dat je vindt. Liefde is iets dat je vindt",
            "Als je van iemand houdt, stel hem dan vrij. Als ze terugkomen, zijn ze van jou; als ze dat niet doen, zijn ze dat nooit geweest"
    };

    //Friendship Quotes Array
    String[] friendshipQuotes = {
            "Het grootste geschenk van het leven is vriendschap en ik heb het ontvangen",
            "Een van de mooiste kwaliteiten van echte vriendschap is begrijpen en begrepen worden",
            "Wandelen met een vriend in het donker is beter dan alleen wandelen in het licht",
            "Het is een van de zegeningen van oude vrienden dat je het je kunt veroorloven om dom met ze te zijn",
            "Er is niets op aarde dat meer wordt gewaardeerd dan echte vriendschap",
            "Vrienden zijn de broers en zussen die God ons nooit heeft gegeven",
            "Vriendschap is altijd een zoete verantwoordelijkheid, nooit een kans",
            "Een vriend is iemand die je de totale vrijheid geeft om jezelf te zijn",
            "Vrienden zijn het beste waar je naar toe kunt gaan als je een zware dag hebt",
            "Dingen zijn nooit zo eng als je een beste vriend hebt",
            "Een echte vriend is iemand die uw mislukkingen over het hoofd ziet en uw succes tolereert",
            "Een enkele roos kan mijn tuin zijn ... een enkele vriend, mijn wereld"
    };

    //Romantic Quotes Array
    String[] romanticQuotes = {"Een mooie vrouw verheugt het oog; een wijze vrouw, het verstand; een zuivere, de ziel",
            "Ik hou meer van je omdat ik geloof dat je me leuk vond om mijn eigen bestwil en voor niets anders",
            "Als je niet te lang bent, zal ik hier mijn hele leven wachten",
            "Ik ben in jou en jij in mij, wederzijds in goddelijke liefde",
            "Liefde plantte een roos en de wereld werd zoet",
            "Als je niet van me houdt, maakt het niet uit, hoe dan ook, ik kan liefhebben voor ons allebei",
            "Als je naar mij kijkt, als je aan me denkt, ben ik in het paradijs",
            "Van alle muziek die het verst in de hemel reikt, is het het kloppen van een liefhebbend hart",
            "Traditie draagt een besneeuwde baard, romantiek is altijd jong",
            "Alle mooie gevoelens in de wereld wegen minder dan een enkele mooie actie",
            "Wat is een kus? Waarom dit, zoals sommigen goedkeuren: het zekere, zoete cement, de lijm en de limoen van liefde",
            "Geef mij de liefde en ik zal u een liefhebbend hart geven"};

    //Rain Quotes Array
    String[] rainQuotes = {
            "Wolken komen in mijn leven drijven, niet langer om regen te dragen of storm in te leiden, maar om kleur toe te voegen aan mijn avondrood",
            "Het beste wat men kan doen als het regent, is door het te laten regenen",
            "Zoals ik het zie, als je de regenboog wilt, moet je de regen verdragen",
            "Sommige mensen lopen in de regen, anderen worden gewoon nat",
            "Het voorspellen van regen telt niet mee. Het bouwen van arks doet dat",
            "Als een welkome zomerregen, kan humor opeens de aarde, de lucht en jou ineens reinigen en koelen",
            "In elk leven moet wat regen vallen",
            "Je bidt voor regen, je moet ook met de modder omgaan. Dat is een deel ervan",
            "Tranen van vreugde zijn als de druppels van de zomerregen doordrongen van zonnestralen",
            "bedreig me niet met liefde, schat. Laten we gewoon gaan wandelen in de regen",
            "Het zal nooit rozen regenen: als we meer rozen willen hebben, moeten we meer bomen planten",
            "Je kunt zoveel pijn vinden als de regen valt"
    };

    //Sad Quotes Array
    String[] sadQuotes = {
            "Het is triest om te weten dat ik klaar ben. Maar terugkijkend, ik heb veel goede herinneringen",
            "Tranen komen vanuit het hart en niet vanuit de hersenen",
            "Het is triest als iemand die je kent, iemand wordt die je kent",
            "De goede tijden van vandaag zijn de droevige gedachten van morgen",
            "Ten eerste, accepteer verdriet. Realiseer je dat zonder te verliezen, winnen niet zo geweldig is",
            "De roos en de doorn, en verdriet en blijdschap zijn met elkaar verbonden",
            "Het woord 'gelukkig' zou zijn betekenis verliezen als het niet in evenwicht zou zijn met verdriet",
            "Huilen is reinigen. Er is een reden voor tranen, geluk of verdriet",
            "Ik geloof echt dat als je niets hebt geleerd over verdriet, je geluk niet kunt waarderen",
            "Je pijn is het breken van de schaal die je begrip omsluit",
            "De muren die we om ons heen bouwen om verdriet buiten te houden houden ook de vreugde buiten",
            "In diepe droefheid is er geen plaats voor sentimentaliteit"
    };

    //Nature Quotes Array
    String[] natureQuotes = {
            "Kijk diep in de natuur, en dan zul je alles beter begrijpen",
            "De natuur draagt \u200b\u200baltijd de kleuren van de geest",
            "Elke bloem is een ziel die bloeit van de natuur",
            "In de winter leerde ik eindelijk dat er in mij een onoverwinnelijke zomer was",
            "De bossen zijn mooi, donker en diep. Maar ik heb beloften te houden en mijlen te gaan voordat ik slaap",
            "In elke wandeling met de natuur krijgt men veel meer dan hij zoekt",
            "Over elke berg is er een pad, hoewel het misschien niet te zien is vanuit de vallei",
            "Waar je ook heen gaat, ongeacht het weer, breng altijd je eigen zonneschijn mee",
            "Vreugde in kijken en begrijpen is het mooiste geschenk van de natuur",
            "Groen is de primaire kleur van de wereld, en die waaruit zijn schoonheid ontstaat",
            "Adopteer het tempo van de natuur: haar geheim is geduld",
            "Zodra de zee haar betovering uitspeelt, houdt de zee voor eeuwig een in haar net van wonder"};

    //Flower Quotes Array
    String[] flowerQuotes = {
            "Een bloem houdt niet van je of haat je, het bestaat gewoon",
            "De bloem die het liefste ruikt, is verlegen en nederig",
            "Het leven is de bloem waarvoor liefde de honing is",
            "Alleen leven is niet genoeg ... men moet zonneschijn, vrijheid en een kleine bloem hebben",
            "Geluk straalt als de geur van een bloem en trekt alle goede dingen naar je toe",
            "Elke bloem is een ziel die bloeit van de natuur",
            "Liefde is het antwoord en dat weet je zeker; Liefde is een bloem, je moet het laten groeien",
            "Een bloem kan niet bloeien zonder zonlicht, en de mens kan niet leven zonder liefde",
            "Wees eerlijk, wees lief, wees een bloem, geen wiet",
            "Door haar bloembladen te plukken, verzamel je de schoonheid van de bloem niet",
            "Wanneer de bloem bloeit, komen de bijen onuitgenodigd",
            "Het mooiste van de natuur, een bloem, heeft nog steeds zijn wortels in aarde en mest"};

    //Festival Quotes Array
    String[] festivalQuotes = {
            "Festivals bevorderen diversiteit, ze brengen buren in dialoog, ze vergroten creativiteit, ze bieden kansen voor burgertrots, ze verbeteren ons algemene psychologische welzijn. Kortom, ze maken steden betere plekken om te leven",
            "Festivals zijn leuk voor kinderen, plezier voor ouders en bieden een welgekomen onderbreking van de stress van het kerngezin. De enorme hoeveelheden mensen maken het leven gemakkelijker: tal van volwassenen voor de volwassenen om mee te praten en heel veel kinderen voor de kinderen om mee te spelen",
            "Soms is het moeilijk om een echt goed gevoel over festivals te krijgen",
            "Ik hou van de drukte op festivals omdat ze zo relax zijn",
            "Voor mij zijn religieuze feesten en vieringen een belangrijke manier geworden om mijn kinderen te leren hoe we leven met diversiteit kunnen transformeren van het oppervlakkige 'ik eet etnische voedsel', naar iets waardigs, wederzijds respectvol en de moeite waard",
            "Festivals veroorzaken ziektes, omdat ze de zorgen verzachten maar gulzigheid vergroten",
            "Alles is een constant carnaval, er is geen carnaval meer over",
            "Vrede op aarde zal blijven, wanneer we elke dag kerstmis leven",
            "Het leven is een festival alleen voor de wijze",
            "Je bent uitgenodigd op het festival van deze wereld en je leven is gezegend",
            "De feesten zijn als een kaart die onze geestelijke vooruitgang in God in kaart brengt",
            "Gelukkige, gelukkige kerstdagen, die ons terug kunnen winnen tot de waan van onze kindertijd, de oude man herinneren aan de genoegens van zijn jeugd, en de reiziger terug naar zijn eigen haardvuur en rustig huis brengen"};

    //Cool Quotes Array
    String[] coolQuotes = {
            "Koel zijn is jezelf zijn, niet iets doen waarvan iemand anders zegt dat je het moet doen",
            "Ik ben niet het soort persoon dat probeert cool of trendy te zijn, ik ben absoluut een individu",
            "Haal geen cactus van je af, je doet alleen pijn aan je hand en de gevoelens van de cactus",
            "Ik denk dat ik cool ben. Dat is het enige dat telt",
            "Ik denk dat fel zijn een heel goede zaak is, en een heel cool ding. Maar meer dan fel, ik denk dat ik een sterk persoon en een sterk persoon ben. En dat is wat ik elke dag met me meeneem",
            "Misschien zijn de coolste mensen degenen die er niets om geven koel te zijn",
            "Ik heb een punt in het leven bereikt waar ik het gevoel heb dat het niet langer nodig is om te proberen en indruk op iemand te maken. Als ze me leuk vinden zoals ik ben, goed en als ze dat niet doen, is het hun verlies",
            "Je kunt me niet vergelijken met het volgende meisje. Omdat er geen concurrentie is. Ik ben enig in zijn soort, en dat is echt",
            "Zoals ik voor wie ik ben en niet voor wie je wilt dat ik ben. Graag of niet. Dat is simpel",
            "Krijg mijn persoonlijkheid en mijn houding niet in de war, want mijn persoonlijkheid ben ik en mijn houding hangt van jou af",
            "Houding is niet wat je van school leert, het maakt deel uit van je natuur van binnenuit",
            "Ja, u hebt recht op uw mening ... En ik heb het recht om te mijnen. En mijn mening is dat jouw mening belachelijk stom is"};

    //December Quotes Array
    String[] decemberQuotes = {
            "December een maand van lichten, sneeuw en feesten; tijd om het weer goed te maken en losse eindjes aan elkaar te knopen; voltooi wat je bent begonnen en hoop dat je wensen uitkomen",
            "Chill December brengt de ijzel, laaiend vuur en kersttraktatie",
            "De winterse adem van December doet de vijver al troebelen, glazuur aan de ruit, waardoor de herinnering aan de zomer wordt verdoezeld",
            "Wanneer de donkere december de dag overheerst, en onze herfstvreugde wegneemt",
            "December laat geen zwakke, relentende traan vallen, door onze lieflijke zomer sympathie\u00ebn verstrikt, noch uit de perfecte cirkel van het jaar kunnen zelfs de kristallen edelstenen van Winter worden gespaard",
            "December, de laatste maand van het jaar, kan ons niet helpen te denken aan wat komen gaat",
            "De winterse adem van december doet de vijver al troebelen, de ruit glazig, waardoor de herinnering aan de zomer wordt verdoezeld",
            "Onthoud deze december, dat liefde meer weegt dan goud",
            "Mensen kunnen zich niet goed concentreren op het blazen van andere mensen als hun geest vergiftigd is door gedachten die geschikt zijn voor vijfentwintig december",
            "God gaf ons geheugen zodat we in december rozen kunnen hebben",
            "In december belt u elke dag het klokkenspel; Luister de gleemen zingen in de straten hun vrolijke rijmpjes. Laten we bij het vuur steeds hoger zingen totdat de nacht verstreken is",
            "In koude december blazen geurige chaplets, en zware oogsten knikken onder de sneeuw"};

    /**
     * Rows currently shown, either category names or quote texts; the same list object is cleared
     * and refilled each time the screen switches, never replaced.
     */
    private List<String> titles = new ArrayList<>();
    private List<String> texts = new ArrayList<>();
    /**
     * Parallel to titles with one flag per row: true for a category row, false for a quote row;
     * onItemClick looks up the tapped position here.
     */
    private List<Boolean> selectedFlags = new ArrayList<>();

    /**
     * Builds the category screen and wires the colour and back buttons; onCreate calls it after
     * setContentView, which the findViewById calls depend on.
     */
    private void initViews(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark));
        recyclerView = findViewById(R.id.RecyclerList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Each category name gets a true flag, which is what makes onItemClick open its quotes
        // when the row is tapped.
        for (String category : categories){
            titles.add(category);
            selectedFlags.add(true);
        }

        // The adapter receives the shared titles and selectedFlags lists; onBackPressed later
        // refills those same lists before building a fresh adapter.
        adapter = new SelectableTextAdapter(this, titles, selectedFlags);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        colorButton = findViewById(R.id.color);
        titleText = findViewById(R.id.TextMain_Tv);

        // The listener never touches the list; it only records that a colour was chosen and hands
        // it to FontText_Activity through that class's static field, so the choice matters once a
        // quote is picked.
        colorPicker = new ColorPickerDialog (this, R.color.black, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorPicked(Integer color) {
                colorPicked = 1;
                FontText_Activity.gradientStartColor = color;
            }
        });
        colorPicker.setTitle("Pick a color");

        // The dialog is created once in initViews and only shown here, so repeated taps reuse the
        // same picker and listener.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPicker.show();
            }
        });

        backButton = findViewById(R.id.Back_Iv);
        // Routes the on-screen back arrow through the same logic as the system back key, so from a
        // quote list it returns to the categories instead of closing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Returns the quote stored by onItemClick, an empty string after cancelAndFinish, or null if
     * neither has run since the class was loaded.
     */
    public static String getSelectedQuote(){
        return selectedQuote;
    }

    /**
     * Ends the activity as cancelled; onBackPressed runs it only as the callback handed to the
     * interstitial call.
     */
    private void cancelAndFinish() {
        // Clears the static quote so a reader of getSelectedQuote does not pick up text from an
        // earlier visit.
        selectedQuote="";
        // Carries no extras; a caller learns of a choice only from the result code together with
        // getSelectedQuote.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        // The title text decides which screen is showing: onItemClick replaces it with a category
        // name and the else branch below sets it back to Categories, so this case-insensitive
        // comparison holds on the category list.
        if (titleText.getText().toString().equalsIgnoreCase("Categories")){
            // cancelAndFinish runs inside the callback passed to showInterstitial, so the activity
            // closes only once that call invokes it.
            StartAppAds.showInterstitial(this, () -> cancelAndFinish());
        } else {
            // Rebuilds the category screen the same way initViews does, with every flag true again
            // so taps open quote lists.
            titleText.setText("Categories");
            titles.clear();
            selectedFlags.clear();
            for (String category : categories){
                titles.add(category);
                selectedFlags.add(true);
            }

            // A new adapter is needed because onItemClick set adapter to null and attached a
            // TextListAdapter to the RecyclerView.
            adapter = new SelectableTextAdapter(MainPoetry_Activity.this, titles, selectedFlags);
            adapter.setOnItemClickListener(MainPoetry_Activity.this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen-on is requested here, again in initViews and in onResume; onPause, onStop and
        // onDestroy each clear it.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must be set before the banner container lookup and before initViews, since
        // both find views in it.
        setContentView(R.layout.activity_main_poetry_);

        RelativeLayout adsContainer = findViewById(R.id.banner_container);
        // The banner is placed into the container from the layout just set, before the list is
        // built.
        StartAppAds.showBanner(this,adsContainer);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Clearing the keep-on flag here, in onPause and in onStop lets the screen sleep whenever
        // the activity leaves the foreground.
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-adds the flag that onPause cleared, so the screen stays on again each time the
        // activity returns to the front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    /**
     * Example: on the category screen, tapping row 3 finds a true flag, sets the title to Rain,
     * fills titles with rainQuotes and false flags, and shows them through a TextListAdapter
     * tagged Rain. Tapping the sixth quote then finds a false flag; with data Rain and position 5
     * the stored quote is rainQuotes[5], the line starting Als een welkome zomerregen, and the
     * activity finishes with RESULT_OK.
     */
    @Override
    public void onItemClick(int position,View view, String data, boolean isSelected) {
        // A category row opens its quotes; a quote row returns the chosen quote
        if (selectedFlags.get(position) == true){
            // The Boolean from selectedFlags is unboxed for the check above; position must lie
            // within the current rows and serves as the categories index here and as the
            // quote-array index in the else branch.
            TextListAdapter textListAdapter = null;
            // Dropped so only the TextListAdapter is attached while quotes are shown;
            // onBackPressed creates a fresh category adapter.
            adapter = null;
            // Changing the title away from Categories is what makes onBackPressed return to the
            // category list instead of closing the activity.
            titleText.setText(categories[position]);
            titles.clear();
            selectedFlags.clear();
            // Each categories index needs a case here, since textListAdapter is used right after
            // the switch with no null check and the switch has no default.
            switch (position){
                case 0:
                    for (String quotes : loveQuotes){
                        titles.add(quotes);
                        selectedFlags.add(false);
                    }
                    // The name passed here must equal a case label of the switch on data in the
                    // else branch, since that string is how a tapped quote is traced back to its
                    // array.
                    textListAdapter = new TextListAdapter(this, titles, selectedFlags, "Love");
                    break;
                case 1:
                    for (String quotes : friendshipQuotes){
                        titles.add(quotes);
                        selectedFlags.add(false);
                    }
                    textListAdapter = new TextListAdapter(this, titles, selectedFlags, "Friendship");
                    break;
                case 2:
                    for (String quotes : romanticQuotes){
                        titles.add(quotes);
                        selectedFlags.add(false);
                    }
                    textListAdapter = new TextListAdapter(this, titles, selectedFlags, "Romantic");
                    break;
                case 3:
                    for (String quotes : rainQuotes){
                        titles.add(quotes);
                        selectedFlags.add(false);
                    }
                    textListAdapter = new TextListAdapter(this, titles, selectedFlags, "Rain");
                    break;
                case 4:
                    for (String quotes : sadQuotes){
                        titles.add(quotes);
                        selectedFlags.add(false);
                    }
                    textListAdapter = new TextListAdapter(this, titles, selectedFlags, "Sad");
                    break;
                case 5:
                    for (String quotes : natureQuotes){
                        titles.add(quotes);
                        selectedFlags.add(false);
                    }
                    textListAdapter = new TextListAdapter(this, titles, selectedFlags, "Nature");
                    break;
                case 6:
                    for (String quotes : flowerQuotes){
                        titles.add(quotes);
                        selectedFlags.add(false);
                    }
                    textListAdapter = new TextListAdapter(this, titles, selectedFlags, "Flowers");
                    break;
                case 7:
                    for (String quotes : festivalQuotes){
                        titles.add(quotes);
                        selectedFlags.add(false);
                    }
                    textListAdapter = new TextListAdapter(this, titles, selectedFlags, "Festivals");
                    break;
                case 8:
                    for (String quotes : coolQuotes){
                        titles.add(quotes);
                        selectedFlags.add(false);
                    }
                    textListAdapter = new TextListAdapter(this, titles, selectedFlags, "Cool");
                    break;
                case 9:
                    for (String quotes : decemberQuotes){
                        titles.add(quotes);
                        selectedFlags.add(false);
                    }
                    textListAdapter = new TextListAdapter(this, titles, selectedFlags, "December");
                    break;
            }

            // Setting this activity as listener sends quote taps back into onItemClick, where
            // their false flags select the else branch.
            textListAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(textListAdapter);
        } else {
            // Writes the default only when no colour was picked during this visit; a picked colour
            // was already stored by the picker listener and is left as it is.
            if (colorPicked == 0){
                // A fixed ARGB value with full alpha, used as the gradient start when the user
                // never opened the picker.
                FontText_Activity.gradientStartColor = 0xffff000f;
            }
            // data is expected to be the category name given to TextListAdapter; a value with no
            // matching case leaves selectedQuote unchanged, and the activity still finishes with
            // RESULT_OK.
            switch (data){
                case "Love":
                    // The quote list was filled in array order, so the tapped row position indexes
                    // the matching array directly.
                    selectedQuote = loveQuotes[position];
                    break;
                case "Friendship":
                    selectedQuote = friendshipQuotes[position];
                    break;
                case "Romantic":
                    selectedQuote = romanticQuotes[position];
                    break;
                case "Rain":
                    selectedQuote = rainQuotes[position];
                    break;
                case "Sad":
                    selectedQuote = sadQuotes[position];
                    break;
                case "Nature":
                    selectedQuote = natureQuotes[position];
                    break;
                case "Flowers":
                    selectedQuote = flowerQuotes[position];
                    break;
                case "Festivals":
                    selectedQuote = festivalQuotes[position];
                    break;
                case "Cool":
                    selectedQuote = coolQuotes[position];
                    break;
                case "December":
                    selectedQuote = decemberQuotes[position];
                    break;
            }
            // The Intent is empty; the chosen quote travels through the static selectedQuote
            // field, not through the result data.
            setResult(RESULT_OK, new Intent());
            // Finishing right after setResult hands the result to the caller; there is no return
            // to the category list after a quote is chosen.
            finish();
        }
    }
}
