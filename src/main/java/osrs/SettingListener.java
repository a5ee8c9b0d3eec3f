package osrs;

/**
 * A widget that follows a setting: ClientSettings.applySettings updates every listener with a
 * widget after a varp change, which asks for that widget's redraw. Nothing adds one yet.
 */
final class SettingListener extends HashNode {

   static NodeDeque listeners = new NodeDeque();
   WidgetDef widget;

   void update() {
      // Redraws only this listener's widget; the setting's value is not read here.
      DialogManager.invalidate(this.widget);
   }
}
