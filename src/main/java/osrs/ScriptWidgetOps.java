/*
 * Runs the script instructions that change a widget's look and behaviour, taking their operands
 * from the shared script stacks. ScriptStack.intStack and stringStack hold the arguments, with
 * ClientState.resetCounter and QueueNode.counter as their top indices. Each branch lowers the
 * counter by its operand count and reads upward, so offset +0 is the operand pushed first. The
 * target widget is either looked up by an id popped from the stack or taken from one of two
 * current-widget slots. Most branches end with DialogManager.invalidate so the change is redrawn.
 * The method returns 1 when it handled the opcode and 2 when it did not.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rm")
public final class ScriptWidgetOps {
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lvi;"
   )
   static ObjectCache widgetCache;

   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(ILdm;ZI)I",
      garbageValue = "-166948006"
   )
   static int executeWidgetOp(int opcode, boolean secondary) {
      WidgetDef widget = null;
      int widgetId = -1;
      // Opcodes from 2000 up are the same operations aimed at an explicit widget: 2100 becomes
      // 1100 once its widget id, which sits on top of the other operands, is popped.
      if (opcode >= 2000) {
         opcode -= 1000;
         widgetId = ScriptStack.intStack[--ClientState.resetCounter];
         widget = WidgetLoader.instance.getDefinition(widgetId);
      } else {
         // Without an id, secondary selects DefaultWidgetTarget.target and otherwise
         // HslConverter.activeWidget is used.
         widget = secondary ? DefaultWidgetTarget.target : HslConverter.activeWidget;
      }

      if (opcode == 1100) {
         ClientState.resetCounter -= 2;
         int scrollX = ScriptStack.intStack[ClientState.resetCounter];
         int scrollY = ScriptStack.intStack[ClientState.resetCounter + 1];
         // Type 12 widgets scroll through their text field, which reports whether the position
         // changed; the redraw happens only then.
         if (widget.type == 12) {
            TextField textField = widget.getTextField();
            if (textField != null && textField.setScrollPosition(scrollX, scrollY)) {
               DialogManager.invalidate(widget);
            }
         } else {
            widget.scrollX = scrollX;
            // The offset is clamped to the range 0 to scrollWidth minus width: with scrollWidth
            // 300 and width 100, 250 becomes 200 and -5 becomes 0. The lower bound is applied
            // second, so content narrower than the widget, where the upper bound is negative, also
            // ends at 0.
            if (widget.scrollX > widget.scrollWidth - widget.width) {
               widget.scrollX = widget.scrollWidth - widget.width;
            }

            if (widget.scrollX < 0) {
               widget.scrollX = 0;
            }

            // The vertical offset is clamped the same way against scrollHeight and the widget's
            // height.
            widget.scrollY = scrollY;
            if (widget.scrollY > widget.scrollHeight - widget.height * -1528330031) {
               widget.scrollY = widget.scrollHeight - widget.height * -1528330031;
            }

            if (widget.scrollY < 0) {
               widget.scrollY = 0;
            }

            DialogManager.invalidate(widget);
         }

         return 1;
      } else if (opcode == 1101) {
         widget.color = ScriptStack.intStack[--ClientState.resetCounter];
         DialogManager.invalidate(widget);
         return 1;
      } else if (opcode == 1102) {
         widget.filled = ScriptStack.intStack[--ClientState.resetCounter] == 1;
         DialogManager.invalidate(widget);
         return 1;
      } else if (opcode == 1103) {
         widget.transparency = ScriptStack.intStack[--ClientState.resetCounter];
         DialogManager.invalidate(widget);
         return 1;
      } else if (opcode == 1104) {
         widget.lineWidth = ScriptStack.intStack[--ClientState.resetCounter];
         DialogManager.invalidate(widget);
         return 1;
      } else if (opcode == 1105) {
         widget.spriteId = ScriptStack.intStack[--ClientState.resetCounter];
         DialogManager.invalidate(widget);
         return 1;
      } else if (opcode == 1106) {
         widget.spriteAngle = ScriptStack.intStack[--ClientState.resetCounter];
         DialogManager.invalidate(widget);
         return 1;
      } else if (opcode == 1107) {
         widget.spriteTiling = ScriptStack.intStack[--ClientState.resetCounter] == 1;
         DialogManager.invalidate(widget);
         return 1;
      } else if (opcode == 1108) {
         // modelType is set to 1 together with the new model id.
         widget.modelType = 1;
         widget.modelId = ScriptStack.intStack[--ClientState.resetCounter];
         DialogManager.invalidate(widget);
         return 1;
      } else if (opcode == 1109) {
         // Six operands in push order: x offset, y offset, three angles, then zoom.
         ClientState.resetCounter -= 6;
         widget.modelOffsetX = ScriptStack.intStack[ClientState.resetCounter];
         widget.modelOffsetY = ScriptStack.intStack[ClientState.resetCounter + 1];
         widget.modelAngleX = ScriptStack.intStack[ClientState.resetCounter + 2];
         widget.modelAngleY = ScriptStack.intStack[ClientState.resetCounter + 3];
         widget.modelAngleZ = ScriptStack.intStack[ClientState.resetCounter + 4];
         widget.modelZoom = ScriptStack.intStack[ClientState.resetCounter + 5];
         DialogManager.invalidate(widget);
         return 1;
      } else if (opcode == 1110) {
         int sequenceId = ScriptStack.intStack[--ClientState.resetCounter];
         // Only a different sequence restarts the animation at frame 0; repeating the current id
         // leaves playback running and skips the redraw.
         if (sequenceId != widget.sequenceId) {
            widget.sequenceId = sequenceId;
            widget.modelFrame = 0;
            widget.modelFrameCycle = 0;
            DialogManager.invalidate(widget);
         }

         return 1;
      } else if (opcode == 1111) {
         widget.modelOrthographic = ScriptStack.intStack[--ClientState.resetCounter] == 1;
         DialogManager.invalidate(widget);
         return 1;
      } else {
         TextField textField;
         if (opcode == 1112) {
            String text = ScriptStack.stringStack[--QueueNode.counter];
            // A plain widget stores the text and redraws only when it differs from the current
            // text.
            if (widget.type != 12) {
               if (!text.equals(widget.text)) {
                  widget.text = text;
                  DialogManager.invalidate(widget);
               }

               return 1;
            } else {
               textField = widget.getTextField();
               if (textField != null) {
                  // An active text field takes the text through setText; an inactive or absent
                  // field leaves it in widget.text.
                  if (textField.active) {
                     textField.setText(text);
                  } else {
                     widget.text = text;
                  }
               } else {
                  widget.text = text;
               }

               DialogManager.invalidate(widget);
               return 1;
            }
         } else if (opcode == 1113) {
            widget.fontId = ScriptStack.intStack[--ClientState.resetCounter];
            // A font change marks the widget's text field inactive.
            if (widget.type == 12) {
               textField = widget.getTextField();
               if (textField != null) {
                  textField.active = false;
               }
            }

            DialogManager.invalidate(widget);
            return 1;
         } else if (opcode == 1114) {
            // Three operands: x alignment, y alignment and line height; all are popped even when a
            // type 12 widget has no text field, so the stack stays balanced.
            ClientState.resetCounter -= 3;
            if (widget.type == 12) {
               TextField inputField = widget.getTextField();
               if (inputField != null) {
                  int xAlignment = ScriptStack.intStack[ClientState.resetCounter];
                  int yAlignment = ScriptStack.intStack[ClientState.resetCounter + 1];
                  boolean valid = true;
                  // Alignments outside 0 to 2 are ignored as a pair, but the line height is still
                  // applied.
                  if (xAlignment < 0 || xAlignment > 2) {
                     valid = false;
                  }

                  if (yAlignment < 0 || yAlignment > 2) {
                     valid = false;
                  }

                  if (valid) {
                     TextLayout alignedLayout = inputField.document;
                     // The layout is rebuilt only when a value actually changes.
                     if (alignedLayout.alignment * 265104411 != xAlignment || yAlignment != alignedLayout.justify) {
                        alignedLayout.alignment = xAlignment * -1017590253;
                        alignedLayout.justify = yAlignment;
                        alignedLayout.relayout();
                     }
                  }

                  int lineHeight = ScriptStack.intStack[ClientState.resetCounter + 2];
                  TextLayout heightLayout = inputField.document;
                  if (heightLayout.lineHeight * -2498695 != lineHeight) {
                     heightLayout.lineHeight = lineHeight * 496458441;
                     heightLayout.relayout();
                  }
               }
            } else {
               // Other widget types just store the three values.
               widget.textXAlignment = ScriptStack.intStack[ClientState.resetCounter];
               widget.textYAlignment = ScriptStack.intStack[ClientState.resetCounter + 1];
               widget.textLineHeight = ScriptStack.intStack[ClientState.resetCounter + 2];
            }

            DialogManager.invalidate(widget);
            return 1;
         } else if (opcode == 1115) {
            widget.textShadowed = ScriptStack.intStack[--ClientState.resetCounter] == 1;
            DialogManager.invalidate(widget);
            return 1;
         } else if (opcode == 1116) {
            widget.outline = ScriptStack.intStack[--ClientState.resetCounter];
            DialogManager.invalidate(widget);
            return 1;
         } else if (opcode == 1117) {
            widget.spriteShadow = ScriptStack.intStack[--ClientState.resetCounter];
            DialogManager.invalidate(widget);
            return 1;
         } else if (opcode == 1118) {
            widget.spriteFlipV = ScriptStack.intStack[--ClientState.resetCounter] == 1;
            DialogManager.invalidate(widget);
            return 1;
         } else if (opcode == 1119) {
            widget.spriteFlipH = ScriptStack.intStack[--ClientState.resetCounter] == 1;
            DialogManager.invalidate(widget);
            return 1;
         } else if (opcode == 1120) {
            ClientState.resetCounter -= 2;
            widget.scrollWidth = ScriptStack.intStack[ClientState.resetCounter];
            widget.scrollHeight = ScriptStack.intStack[ClientState.resetCounter + 1];
            DialogManager.invalidate(widget);
            // When the widget was addressed by id and is type 0, its layout is recomputed against
            // the definitions of its group, taken from the id's upper 16 bits: id 0x00A10003 gives
            // group 0xA1.
            if (widgetId != -1 && widget.type == 0) {
               WidgetUpdater.revalidate(WidgetLoader.instance.definitions[widgetId >> 16], widget, false);
            }

            return 1;
         } else if (opcode == 1121) {
            RemoteConfig.refreshState(widget.id, widget.childIndex);
            client.field717 = widget;
            DialogManager.invalidate(widget);
            return 1;
         } else if (opcode == 1122) {
            widget.fillColor = ScriptStack.intStack[--ClientState.resetCounter];
            DialogManager.invalidate(widget);
            return 1;
         } else if (opcode == 1123) {
            widget.fillGradientColor = ScriptStack.intStack[--ClientState.resetCounter];
            DialogManager.invalidate(widget);
            return 1;
         } else if (opcode == 1124) {
            widget.fillTransparency = ScriptStack.intStack[--ClientState.resetCounter];
            DialogManager.invalidate(widget);
            return 1;
         } else if (opcode == 1125) {
            int modeIndex = ScriptStack.intStack[--ClientState.resetCounter];
            // The popped value is an index into Layout.getModes(); an index with no mode leaves
            // the fill mode as it was.
            Variant2 fillMode = (Variant2)ParamComposition.findByIndex(Layout.getModes(), modeIndex);
            if (fillMode != null) {
               widget.fillMode = fillMode;
               DialogManager.invalidate(widget);
            }

            return 1;
         } else if (opcode == 1126) {
            // This opcode and the next one store a flag without a redraw.
            widget.lineDirection = ScriptStack.intStack[--ClientState.resetCounter] == 1;
            return 1;
         } else if (opcode == 1127) {
            widget.modelTransparent = ScriptStack.intStack[--ClientState.resetCounter] == 1;
            return 1;
         } else if (opcode == 1129) {
            widget.label = ScriptStack.stringStack[--QueueNode.counter];
            DialogManager.invalidate(widget);
            return 1;
         } else {
            RemoteConfig remoteConfig;
            if (opcode == 1130) {
               // The url is popped before the type check, so the stack stays balanced for any
               // widget type.
               String url = ScriptStack.stringStack[--QueueNode.counter];
               HttpTask urlRequester = WorldListLoader.urlRequester;
               long userId = client.userId;
               // Only type 11 widgets load remote content, and only when the user id is known (not
               // -1); each %userid% in the url becomes that id.
               if (widget.type == 11 && -1L != userId) {
                  String resolvedUrl = url.replaceAll("%userid%", Long.toString(userId));
                  widget.remoteConfig = new RemoteConfig();
                  // A failed load leaves no config on the widget; a successful one makes sure both
                  // remote maps exist.
                  if (!widget.remoteConfig.load(resolvedUrl, "", urlRequester)) {
                     widget.remoteConfig = null;
                  } else if (widget.remoteValues == null || widget.remoteParams == null) {
                     widget.createRemoteMaps();
                  }
               }

               return 1;
            } else if (opcode == 1131) {
               ClientState.resetCounter -= 2;
               WidgetDef.setRemoteOffset(widget, ScriptStack.intStack[ClientState.resetCounter], ScriptStack.intStack[ClientState.resetCounter + 1]);
               return 1;
            } else if (opcode == 1132) {
               String paramName = ScriptStack.stringStack[--QueueNode.counter];
               // The name comes off the string stack and the value off the int stack, both before
               // the type check.
               int paramValue = ScriptStack.intStack[--ClientState.resetCounter];
               if (widget.type == 11) {
                  // The parameter maps are created on first use.
                  if (widget.remoteParams == null) {
                     widget.createRemoteMaps();
                  }

                  widget.remoteParams.put(paramName, paramValue);
               }

               return 1;
            } else {
               WidgetAlignment alignment;
               if (opcode == 1133) {
                  // Opcodes 1133, 1134 and 1136 each pop one int and store it on the widget's
                  // alignment object, when it has one.
                  --ClientState.resetCounter;
                  alignment = widget.getAlignment();
                  if (alignment != null) {
                     alignment.horizontal = ScriptStack.intStack[ClientState.resetCounter];
                     DialogManager.invalidate(widget);
                  }

                  return 1;
               } else if (opcode == 1134) {
                  --ClientState.resetCounter;
                  alignment = widget.getAlignment();
                  if (alignment != null) {
                     alignment.vertical = ScriptStack.intStack[ClientState.resetCounter];
                     DialogManager.invalidate(widget);
                  }

                  return 1;
               } else if (opcode == 1135) {
                  // The placeholder string is popped even when there is no text field.
                  --QueueNode.counter;
                  textField = widget.getTextField();
                  if (textField != null) {
                     widget.placeholderText = ScriptStack.stringStack[QueueNode.counter];
                  }

                  return 1;
               } else if (opcode == 1136) {
                  --ClientState.resetCounter;
                  alignment = widget.getAlignment();
                  if (alignment != null) {
                     alignment.lineSpacing = ScriptStack.intStack[ClientState.resetCounter];
                     DialogManager.invalidate(widget);
                  }

                  return 1;
               } else {
                  boolean changed;
                  if (opcode == 1137) {
                     --ClientState.resetCounter;
                     textField = widget.getTextField();
                     if (textField != null) {
                        int maxLength = ScriptStack.intStack[ClientState.resetCounter];
                        // A negative limit means no limit and becomes Integer.MAX_VALUE.
                        if (maxLength < 0) {
                           maxLength = Integer.MAX_VALUE;
                        }

                        changed = maxLength == textField.document.maxWidth;
                        // The limit goes to both the document and the input buffer.
                        textField.document.setMaxWidth(maxLength);
                        textField.inputBuffer.setMaxWidth(maxLength);
                        // When updateViewport reports that the visible state moved, listeners are
                        // notified and the widget is redrawn.
                        if (TextField.updateViewport(textField, -2144886956)) {
                           textField.notifyListener();
                           changed = true;
                        }

                        if (changed) {
                           DialogManager.invalidate(widget);
                        }
                     }

                     return 1;
                  } else if (opcode == 1138) {
                     --ClientState.resetCounter;
                     textField = widget.getTextField();
                     if (textField != null) {
                        int maxLines = ScriptStack.intStack[ClientState.resetCounter];
                        TextLayout document = textField.document;
                        if (document == null) {
                           if (document.wrapMode * -346620195 != maxLines) {
                              document.lineHeight = maxLines;
                              document.relayout();
                           }
                        } else if (document.maxLines != maxLines) {
                           document.maxLines = maxLines;
                           document.relayout();
                        }

                        changed = false;
                        if (TextField.updateViewport(textField, -2145024198)) {
                           textField.notifyListener();
                           changed = true;
                        }

                        if (changed) {
                           DialogManager.invalidate(widget);
                        }
                     }

                     return 1;
                  } else if (opcode == 1139) {
                     --ClientState.resetCounter;
                     textField = widget.getTextField();
                     if (textField != null) {
                        int visibleLines = ScriptStack.intStack[ClientState.resetCounter];
                        // The popped count sets the text field's maxLines, and then the viewport
                        // is refreshed as for the other limits.
                        textField.maxLines = visibleLines * 488615685;
                        changed = false;
                        if (TextField.updateViewport(textField, -2138286190)) {
                           textField.notifyListener();
                           changed = true;
                        }

                        if (changed) {
                           DialogManager.invalidate(widget);
                        }
                     }

                     return 1;
                  } else if (opcode == 1140) {
                     boolean focused = ScriptStack.intStack[--ClientState.resetCounter] == 1;
                     // Any existing focus is cleared first, so the new focus replaces it; the
                     // widget takes focus only when focusing is asked for and setActiveFlag
                     // reports a change.
                     client.textFocus.clear();
                     textField = widget.getTextField();
                     if (textField != null && TextField.setActiveFlag(textField, focused, (byte)16)) {
                        if (focused) {
                           client.textFocus.focus(widget);
                        }

                        DialogManager.invalidate(widget);
                     }

                     return 1;
                  } else {
                     if (opcode == 1141) {
                        boolean editable = ScriptStack.intStack[--ClientState.resetCounter] == 1;
                        InteractionQueue textFocus = client.textFocus;
                        // Making the focused widget read-only drops its focus first.
                        if (!editable && textFocus.focusedWidget == widget) {
                           client.textFocus.clear();
                           DialogManager.invalidate(widget);
                        }

                        TextField inputField = widget.getTextField();
                        if (inputField != null) {
                           inputField.editable = editable;
                           // Selection stays on only if it already was and the field is editable,
                           // so turning editing off also turns selection off.
                           inputField.selectable = editable && inputField.selectable;
                        }

                        return 1;
                     } else if (opcode == 1142) {
                        ClientState.resetCounter -= 2;
                        textField = widget.getTextField();
                        // Two operands set the cursor range; the redraw follows only when
                        // setCursor reports a change.
                        if (textField != null && textField.setCursor(ScriptStack.intStack[ClientState.resetCounter], ScriptStack.intStack[ClientState.resetCounter + 1])) {
                           DialogManager.invalidate(widget);
                        }

                        return 1;
                     } else if (opcode == 1143) {
                        --ClientState.resetCounter;
                        textField = widget.getTextField();
                        // The single operand is passed as both arguments, so both ends of the
                        // cursor range coincide.
                        if (textField != null && textField.setCursor(ScriptStack.intStack[ClientState.resetCounter], ScriptStack.intStack[ClientState.resetCounter])) {
                           DialogManager.invalidate(widget);
                        }

                        return 1;
                     } else if (opcode == 1144) {
                        --ClientState.resetCounter;
                        textField = widget.getTextField();
                        if (textField != null) {
                           int caret = ScriptStack.intStack[ClientState.resetCounter];
                           textField.document.setWrapMode(caret);
                           DialogManager.invalidate(widget);
                        }

                        return 1;
                     } else if (opcode == 1145) {
                        --ClientState.resetCounter;
                        textField = widget.getTextField();
                        if (textField != null) {
                           int anchor = ScriptStack.intStack[ClientState.resetCounter];
                           textField.selectionAnchor = anchor;
                        }

                        return 1;
                     } else if (opcode == 1146) {
                        --ClientState.resetCounter;
                        textField = widget.getTextField();
                        if (textField != null) {
                           // After a new character filter the current text is run through
                           // filterText. When the length changes, the filtered text replaces the
                           // document's text and the scroll position, viewport and listeners are
                           // updated; only lengths are compared.
                           int charFilter = ScriptStack.intStack[ClientState.resetCounter];
                           textField.charFilter = charFilter;
                           String currentText = textField.document.getText();
                           int length = currentText.length();
                           String filteredText = textField.filterText(currentText);
                           if (filteredText.length() != length) {
                              TextLayout.setText(textField.document, filteredText, 1065588541);
                              textField.setScrollPosition(textField.scrollX * -170108995, textField.scrollY);
                              TextField.updateViewport(textField, -2137740455);
                              textField.notifyListener();
                           }
                        }

                        return 1;
                     } else if (opcode == 1147) {
                        --ClientState.resetCounter;
                        textField = widget.getTextField();
                        if (textField != null) {
                           int mode = ScriptStack.intStack[ClientState.resetCounter];
                           if (textField == null) {
                              textField.maxWidth = mode * -661121321;
                           }

                           TextLayout document = textField.document;
                           // The document is relaid out only on a new mask mode, but the widget is
                           // redrawn either way.
                           if (document.maskMode != mode) {
                              document.maskMode = mode;
                              document.relayout();
                           }

                           DialogManager.invalidate(widget);
                        }

                        return 1;
                     } else {
                        KeyboardState font;
                        if (opcode == 1148) {
                           ClientState.resetCounter -= 2;
                           font = widget.getKeyboardState();
                           if (font != null) {
                              font.setKeyMode(ScriptStack.intStack[ClientState.resetCounter], ScriptStack.intStack[ClientState.resetCounter + 1]);
                           }

                           return 1;
                        } else if (opcode == 1149) {
                           ClientState.resetCounter -= 2;
                           font = widget.getKeyboardState();
                           if (font != null) {
                              // The first operand is narrowed to a char, keeping its low 16 bits.
                              KeyboardState.setCharMode(font, (char)ScriptStack.intStack[ClientState.resetCounter], ScriptStack.intStack[ClientState.resetCounter + 1]);
                           }

                           return 1;
                        } else if (opcode == 1150) {
                           String source = ScriptStack.stringStack[--QueueNode.counter];
                           HttpTask urlRequester = WorldListLoader.urlRequester;
                           // A type 11 widget with a source string gets a new config loaded from
                           // that string.
                           if (widget.type == 11 && source != null) {
                              widget.remoteConfig = new RemoteConfig();
                              RemoteConfig.loadFromString(widget.remoteConfig, source, urlRequester);
                           }

                           return 1;
                        } else {
                           if (opcode == 1151) {
                              // Three strings in push order: url, label, config key.
                              QueueNode.counter -= 3;
                              String url = ScriptStack.stringStack[QueueNode.counter];
                              String label = ScriptStack.stringStack[QueueNode.counter + 1];
                              String configKey = ScriptStack.stringStack[QueueNode.counter + 2];
                              long userId = client.userId;
                              long userHash = ObjectDefinition.getUserHash();
                              ComponentRegistry.getHandle();
                              String deviceId = DeviceIdentity.encode(ComponentRegistry.getHandle().deviceId);
                              // Each placeholder is filled only when its value is known: %userid%
                              // and %userhash% when not -1, and %deviceid% when the encoded id is
                              // not empty.
                              if (userId != -1L) {
                                 url = url.replaceAll("%userid%", Long.toString(userId));
                              }

                              if (-1L != userHash) {
                                 url = url.replaceAll("%userhash%", Long.toString(userHash));
                              }

                              if (!deviceId.isEmpty()) {
                                 url = url.replaceAll("%deviceid%", deviceId);
                              }

                              // The hash text is built from userHash even when that is -1.
                              String userHashText = Long.toString(userHash);
                              HttpTask urlRequester = WorldListLoader.urlRequester;
                              widget.remoteConfig = new RemoteConfig();
                              // On success the config takes the client setting session and the
                              // label, then registers the label, device id and hash text with that
                              // session.
                              if (!widget.remoteConfig.load(url, configKey, urlRequester)) {
                                 widget.remoteConfig = null;
                              } else {
                                 if (widget.remoteValues == null || widget.remoteParams == null) {
                                    widget.createRemoteMaps();
                                 }

                                 remoteConfig = widget.remoteConfig;
                                 remoteConfig.session = ClientSetting.getInstance();
                                 remoteConfig.label = label;
                                 remoteConfig.session.register(remoteConfig.label, deviceId, userHashText);
                              }

                              return 1;
                           } else {
                              if (opcode == 1152) {
                                 // This opcode accepts only type 11 widgets and throws for any
                                 // other type.
                                 if (widget.type != 11) {
                                    throw new RuntimeException();
                                 }

                                 boolean launched = false;
                                 if ((remoteConfig = WidgetDef.getRemoteConfig(widget, -1068848441)) != null && remoteConfig.component != null) {
                                    RemoteLauncher.launch(ClientSetting.getInstance(), remoteConfig.getName(), -1263544057);
                                    launched = true;
                                 }

                                 // Pushes 1 when a config with a component was launched and 0
                                 // otherwise; the value goes into the old top slot, and the
                                 // counter then rises by one.
                                 ScriptStack.intStack[++ClientState.resetCounter - 1] = launched ? 1 : 0;
                              } else {
                                 // Any other opcode is left for another handler.
                                 return 2;
                              }

                              return 1;
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }
}
