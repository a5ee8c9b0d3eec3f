package osrs;

/**
 * The clan settings of the clan channel listened to (client.clanChannel), which script op 3800
 * selects (DefinitionCache2); null when none. Other areas add the statics they call under this name.
 */
public final class WidgetHolder {
   /**
    * Script op 3800 reads this. It is null while no clan settings are selected.
    */
   static EntityHolder widget;
}
